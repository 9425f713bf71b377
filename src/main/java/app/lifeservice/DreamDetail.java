/*
 * Mutable record for one dream entry with id, title, content, type, category, keywords,
 * interpretation, image URL and popularity, all set and read through plain accessors.
 */
package app.lifeservice;

public class DreamDetail {

    String dream_id;
	String title;
	String content;
    String type;
    String category; //分类
    String keywords; //梦的标签
	String interpretation;
    String imageUrl;
    /**
     * Popularity is kept as a String that getHotCount and setHotCount read and write, so callers
     * parse any number themselves.
     */
    String hot;

    public String getTitle() { return title; }

    public String getContent() {
        return content;
    }

    public String getCategory() {
        return category;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getInterpretation() {
        return interpretation;
    }

    public String getHotCount() { return hot; }

    public String getType() { return type; }

    /**
     * getId and setId read and write the dream_id field.
     */
    public String getId() {
        return dream_id;
    }

    public String getImageUrl() { return imageUrl; }

    public void setTitle(String title) { this.title = title; }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Stores the labels argument in keywords as one String, without splitting it.
     */
    public void setKeywords(String labels) {
        this.keywords = labels;
    }

    public void setInterpretation(String interpretation) {
        this.interpretation = interpretation;
    }

    public void setHotCount(String hot) { this.hot = hot; }

    public void setType(String type) { this.type = type; }

    public void setId(String dream_id) {
        this.dream_id = dream_id;
    }

    public void setImageUrl(String img) { this.imageUrl = img; }
}
