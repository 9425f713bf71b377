/*
 * A Glide decoder that turns a File model into a FileFetcher resource for the same file, ignoring
 * width, height and options.
 */
package app.file.loader;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import java.io.File;

public class FileLoaderFactory implements ResourceDecoder<File, File> {
    @Override
    public Resource<File> decode(File model, int width, int height, Options options) {
        return new FileFetcher(model);
    }

    @Override
    public boolean handles(File file, Options options) {
        // Returns true for every file and options value.
        return true;
    }

}
