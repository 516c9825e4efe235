/*
 * Process-wide holder, reached through getInstance, for the micro-client settings and the share
 * platforms' ids and keys. MCConfigXmlParser fills it. set replaces the six settings and empties
 * the share table, then putShareItem adds one entry per share element, so shares must be read
 * after the main settings. Afterwards only the index URL can still change, through setMcIndexUrl.
 */
package com.games.hywl;

import java.util.HashMap;
import java.util.Map;

/**
 * 微端配置：由 MCConfigXmlParser 从 res/xml/mc_config.xml 读取
 */
public class MCConfig {

    private static final MCConfig instance = new MCConfig();

    /**
     * Empty strings until set runs. set stores whatever it receives, so an attribute missing from
     * the XML becomes null here.
     */
    private String mcAppId = "";
    private String mcGameId = "";
    private String mcAdid = "";
    private String mcName = "";
    private String mcCoreType = "";
    private String mcIndexUrl = "";
    /**
     * Keyed by share name. A repeated name replaces the earlier item, and getShareItem returns
     * null for a name never added.
     */
    private final Map<String, MCShareItem> shareItems = new HashMap<>();

    public static MCConfig getInstance() {
        return instance;
    }

    /**
     * 分享平台的 id 与 key
     */
    public static class MCShareItem {
        private final String id;
        private final String key;

        public MCShareItem(String id, String key) {
            this.id = id;
            this.key = key;
        }

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }
    }

    void set(String appId, String gameId, String adid, String name, String coreType, String indexUrl) {
        mcAppId = appId;
        mcGameId = gameId;
        mcAdid = adid;
        mcName = name;
        mcCoreType = coreType;
        mcIndexUrl = indexUrl;
        shareItems.clear();
    }

    void putShareItem(String name, MCShareItem item) {
        shareItems.put(name, item);
    }

    public String getMcAppId() {
        return mcAppId;
    }

    public String getMcGameId() {
        return mcGameId;
    }

    public String getMcAdid() {
        return mcAdid;
    }

    public String getMcName() {
        return mcName;
    }

    public String getMcCoreType() {
        return mcCoreType;
    }

    public String getMcIndexUrl() {
        return mcIndexUrl;
    }

    public void setMcIndexUrl(String mcIndexUrl) {
        this.mcIndexUrl = mcIndexUrl;
    }

    public MCShareItem getShareItem(String name) {
        return shareItems.get(name);
    }
}
