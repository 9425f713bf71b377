/*
 * Mutable record for one content item (title, summary, image, category, author, date, tags,
 * source, id, link), filled through setters and read through getters with no validation.
 */
package app.lifeservice;

public class ContentDetail {

	String title;
    String summary;
    String imageUrl;
    String category;
    String author;
    String date;
    String tags;
    String source;
    String id;
    String url;

    public String getSummary() {
        return summary;
    }

    /**
     * The image accessors use the imageUrl field; setImage and getImage are the only methods that
     * reach it.
     */
    public String getImage() {
        return imageUrl;
    }

    public String getCategory() {
        return category;
    }

    public String getAuthor() {
        return author;
    }

    public String getDate() {
        return date;
    }

    /**
     * getTag and setTag share the tags field, which is a single String rather than a list, so
     * callers split or join any multiple tags themselves.
     */
    public String getTag() {
        return tags;
    }

    public String getSource() {
        return source;
    }

    public String getId() {
        return id;
    }

    /**
     * getLink and setLink use the url field.
     */
    public String getLink() {
        return url;
    }

    public String getTitle() { return title; }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setImage(String img) {
        this.imageUrl = img;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTag(String tag) {
        this.tags = tag;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLink(String url) {
        this.url = url;
    }

    public void setTitle(String title) { this.title = title; }

}
