/*
 * Describes an app release: latest, force-update and force-uninstall versions, a download link and
 * record metadata.
 */
package com.evneren.hfiveasia.server.data;

public class JsonApkVersion {

    /**
     * Versions are strings, so any comparison between them needs parsing by the reader.
     */
    public String latest_ver;

    public String force_update_ver;

    public String force_uninstall_ver;

    public String latest_apk_link;

    public int id;

    public String filename;

    public String platform;

    public String created_at;

    public String updated_at;


}
