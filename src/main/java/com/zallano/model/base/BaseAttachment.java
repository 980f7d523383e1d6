package com.zallano.model.base;

/**
 * Plain holder for one attachment's fields, all public and mutable. The boxed mFileSize,
 * mImageWidth and mImageHeight can hold null, so readers must check before unboxing them to
 * primitives.
 */
public class BaseAttachment {
    public String mAttachmentId;
    public String mTitle;
    public String mUrl;
    public String mUrlType;
    public String mFileName;
    public Long mFileSize;
    public String mUnderlyingType;
    public String mDescription;
    public String mImage;
    public Integer mImageWidth;
    public Integer mImageHeight;
    public String mDuration;

    /**
     * Each argument is stored as given, with no checks, so null values pass straight through to
     * the fields.
     */
    public BaseAttachment(String attachmentId, String title, String url,
            String urlType, String fileName, Long fileSize, String underlyingType,
            String description, String image, Integer imageWidth, Integer imageHeight, String duration) {
        mAttachmentId = attachmentId;
        mTitle = title;
        mUrl = url;
        mUrlType = urlType;
        mFileName = fileName;
        mFileSize = fileSize;
        mUnderlyingType = underlyingType;
        mDescription = description;
        mImage = image;
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
        mDuration = duration;
    }

    @Override
    public String toString() {
        return "BaseAttachment{" +
                "mAttachmentId='" + mAttachmentId + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mUrl='" + mUrl + '\'' +
                ", mUrlType='" + mUrlType + '\'' +
                ", mFileName='" + mFileName + '\'' +
                ", mFileSize=" + mFileSize +
                ", mUnderlyingType\u200b='" + mUnderlyingType + '\'' +
                ", mDescription='" + mDescription + '\'' +
                ", mImage='" + mImage + '\'' +
                ", mImageWidth=" + mImageWidth +
                ", mImageHeight=" + mImageHeight +
                ", mDuration='" + mDuration + '\'' +
                '}';
    }
}
