package cn.bmob.v3.datatype;

/**
 * STAND-IN for the Bmob SDK's file value (the SDK can't be had): a stored file's name, group and
 * URL.
 */
public class BmobFile {

    private final String filename;
    private final String group;
    private final String url;

    public BmobFile(String filename, String group, String url) {
        this.filename = filename;
        this.group = group;
        this.url = url;
    }

    public String getFilename() {
        return filename;
    }

    public String getGroup() {
        return group;
    }

    public String getUrl() {
        return url;
    }
}
