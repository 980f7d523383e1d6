/*
 * Holds the descriptive fields of one attachment, each set once by the constructor and then open
 * to direct reads and writes, and renders them as one line of text through toString. No field is
 * checked or converted on the way in, so null strings and null boxed numbers pass straight
 * through.
 */
package com.zallano.model.base;

/**
 * Plain holder for one attachment's fields, all public and mutable. The boxed fileSize,
 * imageWidth and imageHeight can hold null, so readers must check before unboxing them to
 * primitives.
 */
public class BaseAttachment {
    public String attachmentId;
    public String title;
    public String url;
    public String urlType;
    public String fileName;
    public Long fileSize;
    public String underlyingType;
    public String description;
    public String image;
    public Integer imageWidth;
    public Integer imageHeight;
    public String duration;

    public BaseAttachment(String attachmentId, String title, String url,
            String urlType, String fileName, Long fileSize, String underlyingType,
            String description, String image, Integer imageWidth, Integer imageHeight, String duration) {
        // Each argument is stored unchanged in the field of the same name, and the parameter order
        // matches the field order, so positional callers must keep url before urlType and
        // imageWidth before imageHeight.
        this.attachmentId = attachmentId;
        this.title = title;
        this.url = url;
        this.urlType = urlType;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.underlyingType = underlyingType;
        this.description = description;
        this.image = image;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.duration = duration;
    }

    @Override
    public String toString() {
        // String concatenation prints any null field, boxed numbers included, as null.
        return "BaseAttachment{" +
                "attachmentId='" + attachmentId + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", urlType='" + urlType + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileSize=" + fileSize +
                ", underlyingType\u200b='" + underlyingType + '\'' +
                ", description='" + description + '\'' +
                ", image='" + image + '\'' +
                ", imageWidth=" + imageWidth +
                ", imageHeight=" + imageHeight +
                ", duration='" + duration + '\'' +
                '}';
    }
}
