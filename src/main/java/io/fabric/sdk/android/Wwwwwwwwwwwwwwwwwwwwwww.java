/*
 * Sets up an app with a remote service for this kit, in two phases. onPreExecute reads package
 * metadata into fields, and returns false if the package lookup fails. Those fields are later read
 * by loadSettings and buildRequest, so onPreExecute is expected to run first. In the background
 * phase, autoConfigure loads settings through the SettingsManager singleton and merges the
 * provided kit infos with the kit collection. decideInit then picks create, setup completion or
 * update from the settings status.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

import unnamed.AppInfo2;
import unnamed.AppRequest;
import unnamed.AppSettings;
import unnamed.CommonUtils;
import unnamed.CpuInfo;
import unnamed.CreateAppOperation;
import unnamed.DeviceInfo;
import unnamed.SettingsManager;
import unnamed.Settings2;
import unnamed.UpdateAppOperation;

class Wwwwwwwwwwwwwwwwwwwwwww extends Kit{
  /**
   * Resolved with a blocking get() in autoConfigure; when null, an empty map is used instead.
   */
  private final Future<Map<String, KitInfo>> kits;
  /**
   * Kits from this collection are added to the merged map only when their identifier is missing
   * from the future's map.
   */
  private final Collection<Kit> kitCollection;
  /**
   * One factory instance is shared by settings loading and by both the create and update
   * operations.
   */
  private final io.fabric.sdk.android.services.network.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww httpRequestFactory =
      new io.fabric.sdk.android.services.network.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
  private PackageManager packageManager;
  private String packageName;
  private PackageInfo packageInfo;
  private String versionCode;
  private String versionName;
  private String appLabel;
  private String appIdentifier;
  private String targetSdkVersion;

  public Wwwwwwwwwwwwwwwwwwwwwww(Future<Map<String, KitInfo>> kits, Collection<Kit> kitCollection){
    this.kits = kits;
    this.kitCollection = kitCollection;
  }

  @Override protected Object doInBackground() {
    return autoConfigure();
  }

  /**
   * 准备信息
   */
  @Override protected boolean onPreExecute() {
    try {
      // Later used as the key for CpuInfo.getInstance in buildRequest.
      appIdentifier = getIdManager().Wwwwwwwwwwwwwwwwwwwwwwwwww();
      packageManager = getContext().getPackageManager();
      packageName = getContext().getPackageName();
      // A missing package throws NameNotFoundException, and onPreExecute then returns false.
      packageInfo = packageManager.getPackageInfo(packageName, 0);
      versionCode = Integer.toString(packageInfo.versionCode);
      // A null versionName falls back to "0.0", so the request never carries null here.
      versionName = packageInfo.versionName == null ? "0.0" : packageInfo.versionName;
      appLabel = packageManager.getApplicationLabel(getContext().getApplicationInfo()).toString();
      targetSdkVersion = Integer.toString(getContext().getApplicationInfo().targetSdkVersion);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      Fabric.getLogger().Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww("Fabric", "Failed init", e);
      return false;
    }
  }

  /**
   * Returns false when settings fail to load or when merging or deciding throws. Exceptions are
   * logged, not rethrown. kits.get() may block this background thread.
   */
  protected Boolean autoConfigure() {
    final String appIconHash = CommonUtils.getAppIconHash(getContext());
    boolean initSuccess = false;
    Settings2 settings = loadSettings();
    try {
      if(settings!=null){
        final Map<String, KitInfo> providedKitInfos =
            mergeKits(kits != null ? kits.get() : new HashMap<String, KitInfo>(), kitCollection);
        final Collection<KitInfo> kitInfos = providedKitInfos.values();
        initSuccess = decideInit(appIconHash, settings.appSettings, kitInfos);
      }
    } catch (Exception e) {
      Fabric.getLogger().Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww("Fabric", "Error performing auto configuration.", e);
    }

    return initSuccess;
  }

  /**
   * Returns null on any exception from initialization or loading, which makes autoConfigure skip
   * the rest.
   */
  private Settings2 loadSettings(){
    try {
      SettingsManager.getInstance()
          .initialize(this, idManager, httpRequestFactory, versionCode, versionName, getCrashlyticsApiEndpoint())
          .loadSettingsData();
      return SettingsManager.getInstance().getSettingsData();
    } catch (Exception e){
      Fabric.getLogger().Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww("Fabric", "Error dealing with settings", e);
      return null;
    }

  }

  /**
   * Passed to settings initialization and to both the create and the update operation.
   */
  String getCrashlyticsApiEndpoint() {
    return CommonUtils.getMetaDataValue(getContext(), "com.crashlytics.ApiEndpoint");
  }

  // Adds every kit that is not listed yet as a binary build
  Map<String, KitInfo> mergeKits(Map<String, KitInfo> kitInfos, Collection<Kit> kitCollection) {
    for (Kit kit : kitCollection) {
      if (!kitInfos.containsKey(kit.getIdentifier())) {
        kitInfos.put(kit.getIdentifier(), new KitInfo(kit.getIdentifier(), kit.getVersion(), "binary"));
      }
    }
    return kitInfos;
  }

  /**
   * A null status falls to the last branch, because equals is called on the literal.
   */
  private boolean decideInit(String appIconHash, AppSettings settings, Collection<KitInfo> kitInfos){
    boolean success;
    if("new".equals(settings.status)){
      if(initUpdateApp(appIconHash, settings, kitInfos)){
        // completeSetup runs only after the create operation reports success.
        success = SettingsManager.getInstance().completeSetup();
      } else {
        Fabric.getLogger().Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww("Fabric", "Failed to create app with Crashlytics service.", null);
        success = false;
      }
    } else if ("configured".equals(settings.status)) {
      success = SettingsManager.getInstance().completeSetup();
    } else {
      if (settings.updateRequired) {
        Fabric.getLogger().Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww("Fabric", "Server says an update is required - forcing a full App update.");
        // The update result is ignored, so this branch returns true even if the update fails.
        initUpdateWithInfo(appIconHash, settings, kitInfos);
      }
      success = true;
    }
    return success;
  }

  /**
   * Sends a create operation to settings.url; its boolean decides whether setup is completed.
   */
  private boolean initUpdateApp(String appIconHash, AppSettings settings, Collection<KitInfo> kitInfos){
    final AppInfo2 appInfo = AppInfo2.createAppInfo(getContext(), appIconHash);
    final AppRequest appRequest = buildRequest(appInfo, kitInfos);
    return new CreateAppOperation(this, getCrashlyticsApiEndpoint(), settings.url, httpRequestFactory)
        .execute(appRequest);
  }

  private boolean initUpdateWithInfo(String appIconHash, AppSettings settings, Collection<KitInfo> kitInfos){
    final AppInfo2 appInfo = AppInfo2.createAppInfo(getContext(), appIconHash);
    return initUpdateOperation(settings, appInfo, kitInfos);
  }

  /**
   * Same request shape as the create path, but sent as an update operation.
   */
  private boolean initUpdateOperation(AppSettings settings, AppInfo2 appInfo, Collection<KitInfo> kitInfos){
    final AppRequest appRequest = buildRequest(appInfo, kitInfos);
    return new UpdateAppOperation(this, getCrashlyticsApiEndpoint(), settings.url, httpRequestFactory)
        .execute(appRequest);
  }

  private AppRequest buildRequest(AppInfo2 appInfo, Collection<KitInfo> kitInfos){
    final Context context = getContext();
    final String defaultDeviceId = new DeviceInfo().getDeviceIdentifier(context);
    final String buildId = CommonUtils.resolveBuildId(context);
    // sortAndJoin is given a one-element array, so the value is derived from the build id alone.
    final String sdkVersion = CommonUtils.sortAndJoin(new String[]{buildId});
    // Looked up with the appIdentifier stored by onPreExecute.
    final int instanceId = CpuInfo.getInstance(appIdentifier).getCpuType();
    final String installId = getIdManager().Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
    return new AppRequest(defaultDeviceId, installId, versionName, versionCode,
        sdkVersion, appLabel, instanceId, targetSdkVersion, "0", appInfo, kitInfos);
  }

  @Override public String getIdentifier() {
    return ("io.fabric.sdk.android:fabric");
  }

  @Override public String getVersion() {
    return "1.4.7.30";
  }

}
