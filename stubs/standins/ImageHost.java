// Stand-in for the image host in WallpaperItem's URLs, which can't be had here. Handed to
// Picasso as its Downloader, it serves <folder>/<URL's last folder>/<file name> for a URL
// (".../allthumbs/7.jpg" gives <folder>/allthumbs/7.jpg), and answers 404 as a host would when
// that file is missing.
package standins;

import android.net.Uri;

import com.squareup.picasso.Downloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class ImageHost implements Downloader {
    private final File folder;

    public ImageHost(File folder) {
        this.folder = folder;
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        List<String> path = uri.getPathSegments();
        File file = new File(new File(folder, path.get(path.size() - 2)), path.get(path.size() - 1));
        if (!file.isFile())
            throw new ResponseException("404 Not Found: " + uri, networkPolicy, 404);
        return new Response(new FileInputStream(file), false, file.length());
    }

    @Override
    public void shutdown() {
    }
}
