package com.ss.union.game.sdk.common.net.http.base.in;

import java.io.File;

/**
 * A download: the body is saved to the target file as it arrives, and each result kind is read
 * from it.
 */
public abstract class ACoreRequestDownload extends ACoreRequest<ACoreRequestDownload> {

    /**
     * Set before sending: the body is written to this file.
     */
    public abstract ACoreRequestDownload file(File file);

    public abstract void asFile(ICoreNetCallback<File, ACoreRequestDownload> callback);
}
