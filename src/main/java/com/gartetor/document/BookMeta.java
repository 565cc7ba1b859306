/*
 * Holds a book's title, author and cover strings; only the cover can be read back, while title and
 * author have only setters.
 */
package com.gartetor.document;

public class BookMeta {
    private String title;
    private String author;
    private String cover;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

}
