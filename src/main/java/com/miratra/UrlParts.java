/*
 * Splits a URL at its last '/' into a directory that keeps the slash and a file name; e.g.
 * "a/b/c.png" gives "a/b/" and "c.png". For null or a URL without a slash, both parts stay null.
 */
package com.miratra;

public class UrlParts {
    private String url = null;
    private String directory = null;
    private String fileName = null;

    public UrlParts(String url) {
        this.url = url;
        if(this.url != null) {
            int slashIndex = this.url.lastIndexOf("/");
            if(slashIndex != -1) {
                this.directory = this.url.substring(0, slashIndex + 1);
                this.fileName = this.url.substring(slashIndex + 1);
            }
        }
    }

    public String getUrl() {
        return this.url;
    }

    public String getDirectory() {
        return this.directory;
    }

    public String getFileName() {
        return this.fileName;
    }
}
