/*
 * Serializable description of one app release, covering its display texts, size, file name and
 * path, force-update flag, and creation and modification dates. It also carries its pictures, its
 * per-market links and a download-source flag.
 */
package com.image.detect.model.app;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AppVersion implements Serializable {

    public String VersionId;
    public String AppLogo;
    public String AppSummary;
    public String AppDescription;
    public String UpdateLog;
    public String AppName;
    public String AppId;
    public String VersionName;
    public Double AppSize;
    public String AppFileName;
    public String AppPath;
    public int IsForceUpdate;
    public Date CreateDate;
    public Date ModifyDate;
    public List<AppPicture> pictures;
    public List<AppVersionMarket> markets;

    public boolean isServerDownload;

}
