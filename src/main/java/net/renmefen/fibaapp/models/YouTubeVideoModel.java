/*
 * Extends YoutubeModel with four strings: a big image, a thumbnail, a duration and a definition.
 * The constructor sets all four, and each can be changed through its setter.
 */
package net.renmefen.fibaapp.models;

public class YouTubeVideoModel extends YoutubeModel {

private String bigImage;
private String thumbnail;
private String duration;

private String definition;

/**
 * The parameter thumbail is stored in the field thumbnail, and the first four arguments go to
 * YoutubeModel.
 */
public YouTubeVideoModel(String id, String publishedAt, String title, String description, String bigImage, String thumbail, String duration, String definition) {
    super(id, publishedAt, title, description);
    this.bigImage = bigImage;
    this.thumbnail = thumbail;
    this.duration = duration;
    this.definition = definition;
    }

public String getDuration() {
    return duration;
    }

public void setDuration(String duration) {
    this.duration = duration;
    }

public String getDefinition() {
    return definition;
    }

public void setDefinition(String definition) {
    this.definition = definition;
    }

public String getBigImage() {
    return bigImage;
    }

public void setBigImage(String bigImage) {
    this.bigImage = bigImage;
    }

/**
 * getThumbail and setThumbail are the accessors for the thumbnail field.
 */
public String getThumbail() {
    return thumbnail;
    }

public void setThumbail(String thumbail) {
    this.thumbnail = thumbail;
    }
}
