package app.common.data.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.zallano.model.Conversation;
import com.zallano.model.User;

import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * The conversation and avatar bitmap helpers of the direct-share service. The first three are
 * com.zallano.util.ConversationUtils under the names the service uses.
 */
public final class ConversationUtils {
    private ConversationUtils() {
    }

    /** The conversation's title as the current user sees it. */
    public static CharSequence getTitle(Conversation conversation, Map<Long, User> users, long currentUserId) {
        return com.zallano.util.ConversationUtils.buildTitle(conversation, users, currentUserId);
    }

    public static boolean isGroup(Conversation conversation) {
        return com.zallano.util.ConversationUtils.isGroupConversation(conversation);
    }

    public static long getOtherUserId(long[] userIds, long currentUserId) {
        return com.zallano.util.ConversationUtils.findOtherUserId(userIds, currentUserId);
    }

    /** Draws the drawable at its bounds' size into a new bitmap. */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = Math.max(1, drawable.getBounds().width());
        int height = Math.max(1, drawable.getBounds().height());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Loads the image at size x size, blocking the calling (service) thread. */
    public static Bitmap loadBitmapSync(RequestBuilder<Bitmap> request, int size)
            throws ExecutionException, InterruptedException {
        return request.submit(size, size).get();
    }

    /**
     * The avatar as a circle; with a circle crop it also gets a ring in the stroke paint, so it
     * stands out where it overlaps another avatar.
     */
    public static Bitmap prepareAvatar(Bitmap bitmap, boolean circleCrop, Paint strokePaint) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        if (circleCrop) {
            canvas.drawCircle(radius, radius, radius - strokePaint.getStrokeWidth() / 2, strokePaint);
        }
        return result;
    }
}
