package app.base;

/**
 * Plain holder for attachment fields. Unlike the ID-bearing models, it does not extend BaseModel
 * and its ID is a String.
 */
public class BaseAttachment {

    public String mAttachmentId;
    public String mTitle;
    public String mUrl;
    public String mUrlType;
    public String mFileName;
    /**
     * Boxed types, so the file size and image dimensions may be null. toString then prints "null".
     */
    public Long mFileSize;
    public String mUnderlyingType;
    public String mDescription;
    public String mImage;
    public Integer mImageWidth;
    public Integer mImageHeight;
    public String mDuration;

    /**
     * Every value is stored as given, with no checks.
     */
    public BaseAttachment(String attachmentId, String title, String url,
            String urlType, String fileName, Long fileSize, String underlyingType,
            String description, String image, Integer imageWidth,
            Integer imageHeight, String duration) {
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

    @Override public String toString() {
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
