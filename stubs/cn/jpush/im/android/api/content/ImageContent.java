/**
 * Stand-in for the JMessage IM SDK (not served by any registry): image content. Nothing is uploaded,
 * so the thumbnail is the local file itself and the link is that file's uri.
 */
package cn.jpush.im.android.api.content;

import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;

import cn.jpush.im.android.api.enums.ContentType;

public class ImageContent extends MessageContent {

    private final File file;

    public ImageContent(File file) throws FileNotFoundException {
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        this.file = file;
    }

    public String getLocalPath() {
        return file.getAbsolutePath();
    }

    public String getLocalThumbnailPath() {
        return file.getAbsolutePath();
    }

    public String getImg_link() {
        return Uri.fromFile(file).toString();
    }

    @Override
    public ContentType getContentType() {
        return ContentType.image;
    }
}
