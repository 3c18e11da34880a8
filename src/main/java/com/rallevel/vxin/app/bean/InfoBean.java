/*
 * Holds descriptive data for one item (author, cover, summary, title, link, version, an index and
 * a page count) as plain fields with accessors. Only index, pages, cover and summary have getters
 * here; title, url, version and author can be set but are not read back through this class.
 */
package com.rallevel.vxin.app.bean;

public class InfoBean {
    private String author;
    private String cover;
    private int index;
    private int pages;
    private String summary;
    private String title;
    private String url;
    private int version;

    public int getIndex() {
        return this.index;

    }

    public void setIndex(int index) {
        this.index = index;

    }

    public void setTitle(String title) {
        this.title = title;

    }

    public int getPages() {
        return this.pages;

    }

    public void setPages(int pages) {
        this.pages = pages;

    }

    public void setUrl(String url) {
        this.url = url;

    }

    public String getCover() {
        return this.cover;

    }

    public void setVersion(int version) {
        this.version = version;

    }

    public void setAuthor(String author) {
        this.author = author;

    }

    public String getSummary() {
        return this.summary;

    }

    public void setCover(String cover) {
        this.cover = cover;

    }

    public void setSummary(String summary) {
        this.summary = summary;

    }

}
