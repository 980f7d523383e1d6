/*
 * One Glide conversion step from a Resource of one type to a Resource of another, given load
 * Options.
 */
package image.encoding;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

/**
 * 编码器，把一种资源类型编码为另一种资源类型。
 */
public interface ResourceTranscoder<Z, R> {
    Resource<R> transcode(Resource<Z> resource, Options options);
}
