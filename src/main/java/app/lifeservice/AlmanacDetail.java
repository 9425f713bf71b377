/*
 * Mutable holder of one day's almanac strings, filled by setters and read by getters. Each
 * getter/setter pair shares one backing field, but most pairs use a field whose name differs from
 * the accessor. For example, setLunar and getLunar both use yueganzhi. A value read back always
 * comes from the field its own setter wrote.
 */
package app.lifeservice;

public class AlmanacDetail {

    /**
     * Fourteen backing fields, each read and written by exactly one getter/setter pair; the field
     * name does not tell you which pair, so trace the accessors before renaming a field.
     */
    String date;
    String nongliy;
    String yangli;
    String yueganzhi;
    String ganzhi;
    String lunar;
    String shengxiao;
    String suici;
    String xingzuo;
    String xingqi;
    String chong;
    String sha;
    String fangwei;
    String jishenfangwei;

    /**
     * Accepts a value and discards it; no field changes.
     */
    public void ignore(String shichong) {
    }

    public String getYearGanzhi() {
        return nongliy;
    }

    public String getMonthGanzhi() {
        return yangli;
    }

    public String getLunar() {
        return yueganzhi;
    }

    public String getFestival() {
        return ganzhi;
    }

    /**
     * Reads the field named lunar, while getLunar reads yueganzhi; when mapping data, go by the
     * accessor names, not the field names.
     */
    public String getWeek() {
        return lunar;
    }

    public String getSolarTerm() {
        return shengxiao;
    }

    public String getWeekday() {
        return suici;
    }

    public String getDate() {
        return date;
    }

    public String getConstellation() {
        return xingzuo;
    }

    /**
     * getDirection and setDirection use sha.
     */
    public String getDirection() {
        return sha;
    }

    public String getDayGanzhi() {
        return xingqi;
    }

    public String getZodiac() {
        return fangwei;
    }

    public String getSummary() {
        return chong;
    }

    public String getTip() {
        return jishenfangwei;
    }

    public void setYearGanzhi(String nongliy) {
        this.nongliy = nongliy;
    }

    public void setMonthGanzhi(String yangli) {
        this.yangli = yangli;
    }

    public void setLunar(String yueganzhi) {
        this.yueganzhi = yueganzhi;
    }

    public void setFestival(String ganzhi) {
        this.ganzhi = ganzhi;
    }

    public void setWeek(String lunar) {
        this.lunar = lunar;
    }

    public void setSolarTerm(String shengxiao) {
        this.shengxiao = shengxiao;
    }

    public void setWeekday(String suici) {
        this.suici = suici;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setConstellation(String xingzuo) {
        this.xingzuo = xingzuo;
    }

    public void setDirection(String sha) {
        this.sha = sha;
    }

    public void setDayGanzhi(String xingqi) {
        this.xingqi = xingqi;
    }

    public void setZodiac(String fangwei) {
        this.fangwei = fangwei;
    }

    public void setSummary(String chong) {
        this.chong = chong;
    }

    public void setTip(String jishenfangwei) {
        this.jishenfangwei = jishenfangwei;
    }
}
