package com.ralneza.ttn;

import java.io.Serializable;

/**
 * One post of the news site: its title, HTML body, featured image URL and date. It travels to
 * BreakingNewsDetailActivity as the "NewsModel" extra, so it is Serializable.
 */
public class NewsModel implements Serializable {

    String news,description,imageUrl,datetime;

    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
