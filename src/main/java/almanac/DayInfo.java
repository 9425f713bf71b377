package almanac;

/**
 * One day's almanac as HuangliCalendar builds it: deity directions, 胎神, 纳音, 彭祖百忌, 建除 duty,
 * 二十八宿 star, the 12 时辰 fortunes (JSON array text) and the 冲煞 line; 宜/忌 come from
 * AlmanacStore.
 */
public class DayInfo {
    private String yangGui;
    private String yinGui;
    private String xiShen;
    private String fuShen;
    private String caiShen;
    private String taiShen;
    private String naYin;
    private String pengZu;
    private String duty;
    private String star;
    private String hourFortunes;
    private String clash;
    private String yi;
    private String ji;

    public void setYangGui(String yangGui) {
        this.yangGui = yangGui;
    }

    public void setYinGui(String yinGui) {
        this.yinGui = yinGui;
    }

    public String getXiShen() {
        return xiShen;
    }

    public void setXiShen(String xiShen) {
        this.xiShen = xiShen;
    }

    public String getFuShen() {
        return fuShen;
    }

    public void setFuShen(String fuShen) {
        this.fuShen = fuShen;
    }

    public String getCaiShen() {
        return caiShen;
    }

    public void setCaiShen(String caiShen) {
        this.caiShen = caiShen;
    }

    public String getTaiShen() {
        return taiShen;
    }

    public void setTaiShen(String taiShen) {
        this.taiShen = taiShen;
    }

    public String getWuXing() {
        return naYin;
    }

    public void setNaYin(String naYin) {
        this.naYin = naYin;
    }

    public String getPengZu() {
        return pengZu;
    }

    public void setPengZu(String pengZu) {
        this.pengZu = pengZu;
    }

    public String getFortune() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getHourTimes() {
        return hourFortunes;
    }

    public void setHourFortunes(String hourFortunes) {
        this.hourFortunes = hourFortunes;
    }

    public String getChongSha() {
        return clash;
    }

    public void setClash(String clash) {
        this.clash = clash;
    }

    public String getYi() {
        return yi;
    }

    public void setYi(String yi) {
        this.yi = yi;
    }

    public String getJi() {
        return ji;
    }

    public void setJi(String ji) {
        this.ji = ji;
    }
}
