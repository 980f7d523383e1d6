package image.encoding;

import loadoptions.Options;

import resource.Resource;

/**
 * 编码器，把一种资源类型编码为另一种资源类型。
 */
public interface ResourceTranscoder<Z, R> {
    /**
     * Implementations may release the input, as BitmapBytesEncoder recycles it.
     */
    Resource<R> transcode(Resource<Z> resource, Options options);
}
