/*
 * Wraps a local File as an engine resource by handing it to SimpleResource.
 */
package app.file.loader;

import app.image.engine.SimpleResource;

import java.io.File;

/**
 * 包装一个本地文件的资源
 */
public class FileFetcher extends SimpleResource<File> {
    public FileFetcher(File file) {
        super(file);

    }
}
