/*
 * Serializable app record holding its id, package name, download count and latest version.
 */
package com.image.detect.model.app;

import java.io.Serializable;

public class App implements Serializable {

    public String AppId;
    public String AppPackage;
    public Integer DownloadCount;
    public AppVersion lastedVersion;

}
