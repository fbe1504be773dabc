// Stand-in for Umeng Share's media base (see ShareAction): title, description and thumbnail.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {

    String title;
    String description;
    UMImage thumb;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
