/*
 * Carries one stored news item between NewsDAO, the downloader and the screens, with no setters.
 * The downloader passes id 0 when inserting; rows read back from NewsDAO carry their stored id.
 */
package com.galsaren.app.devilpage.models;

/**
 * One row of the devilpagenews table. id is the local _id, newsId the id the feed gives.
 */
public class News {

    private int id;
    private int newsId;
    private String title;
    private String content;
    private String imagePath;

    public News(int id, int newsId, String title, String content, String imagePath) {
        this.id = id;
        this.newsId = newsId;
        this.title = title;
        this.content = content;
        this.imagePath = imagePath;
    }

    public int getId() {
        return id;
    }

    public int getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImagePath() {
        return imagePath;
    }
}
