/*
 * Carries the parameters for a call made through ISC: data source, link, source identity, proxy
 * user and interface service number, plus custom values and parameter rows. The constructor
 * creates a standard-service argument object preset to cloud "isc", app "iscb" and a
 * parameter-list type. getStdDelegate returns that object, so callers can fill the standard fields
 * alongside the ISC ones. customMap and paramEntry are final collections that the mutators add
 * into rather than replace.
 */
package kd.scm.common.helper.multisystemjoint.param;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.scm.common.helper.multisystemjoint.constant.MServiceParamType;

/**
 * ISC参数信息
 */
public final class ScMultiCosmicIscParamArgs extends ScMultiParamArgs implements Serializable {

    /**
     * Fixed serial id: changing it makes instances serialized before the change fail to
     * deserialize.
     */
    private static final long serialVersionUID = -8535895872021151254L;

    /**
     * ISC数据源
     */
    private String iscDataSource;

    /**
     * ISC链接
     */
    private String iscLink;

    /**
     * ISC链接编码
     */
    private String iscLinkNumber;

    /**
     * ISC数据源类型
     */
    private String iscSourceType;

    /**
     * ISC数据源ID
     */
    private String iscSourceId;

    /**
     * ISC数据源编码
     */
    private String iscSourceNumber;

    /**
     * ISC数据源全名称
     */
    private String iscSourceFullName;

    /**
     * ISC数据源简名称
     */
    private String iscSourceSimpleName;

    /**
     * 代理用户名
     */
    private String proxyUser;

    /**
     * ISC接口服务编码
     */
    private String iscExecuteServiceNumber;

    /**
     * 自定义参数
     */
    private final Map<String, Object> customMap = new HashMap<>(16);

    /**
     * 自定义参数
     */
    private final List<Map<String, String>> paramEntry = new ArrayList<>(16);

    /**
     * 标准服务入参对象
     */
    private final ScMultiCosmicStdParamArgs stdDelegate;

    /**
     * Each instance gets its own delegate with these three presets; nothing in this class changes
     * them later, though a caller holding the delegate from getStdDelegate can.
     */
    public ScMultiCosmicIscParamArgs() {
        this.stdDelegate = new ScMultiCosmicStdParamArgs();
        this.stdDelegate.setCloudId("isc");
        this.stdDelegate.setAppId("iscb");
        this.stdDelegate.setParamType(MServiceParamType.PARAMLIST);
    }

    public String getIscDataSource() {
        return iscDataSource;
    }

    public void setIscDataSource(String iscDataSource) {
        this.iscDataSource = iscDataSource;
    }

    public String getIscLink() {
        return iscLink;
    }

    public void setIscLink(String iscLink) {
        this.iscLink = iscLink;
    }

    public String getIscLinkNumber() {
        return iscLinkNumber;
    }

    public void setIscLinkNumber(String iscLinkNumber) {
        this.iscLinkNumber = iscLinkNumber;
    }

    public String getIscSourceType() {
        return iscSourceType;
    }

    public void setIscSourceType(String iscSourceType) {
        this.iscSourceType = iscSourceType;
    }

    public String getIscSourceId() {
        return iscSourceId;
    }

    public void setIscSourceId(String iscSourceId) {
        this.iscSourceId = iscSourceId;
    }

    public String getIscSourceNumber() {
        return iscSourceNumber;
    }

    public String getIscSourceFullName() {
        return iscSourceFullName;
    }

    public void setIscSourceFullName(String iscSourceFullName) {
        this.iscSourceFullName = iscSourceFullName;
    }

    public String getIscSourceSimpleName() {
        return iscSourceSimpleName;
    }

    public void setIscSourceSimpleName(String iscSourceSimpleName) {
        this.iscSourceSimpleName = iscSourceSimpleName;
    }

    public String getProxyUser() {
        return proxyUser;
    }

    public String getIscExecuteServiceNumber() {
        return iscExecuteServiceNumber;
    }

    public void setIscExecuteServiceNumber(String iscExecuteServiceNumber) {
        this.iscExecuteServiceNumber = iscExecuteServiceNumber;
    }

    public void setProxyUser(String proxyUser) {
        this.proxyUser = proxyUser;
    }

    /**
     * Returns the internal map itself, so a caller's changes show up in this object and in
     * toString.
     */
    public Map<String, Object> getCustomMap() {
        return customMap;
    }

    /**
     * Stores the whole given map as one nested value under paramKey, so a later call with the same
     * key replaces it. The map is kept by reference, so later edits to it are seen here.
     */
    public void putCustomMap(String paramKey, Map<String, Object> customMap) {
        this.customMap.put(paramKey, customMap);
    }

    /**
     * Returns the live list, so rows added by the caller become part of this object.
     */
    public List<Map<String, String>> getParamEntry() {
        return paramEntry;
    }

    /**
     * Appends to the existing rows rather than replacing them: two calls with two rows each leave
     * four rows. A null argument makes addAll throw NullPointerException.
     */
    public void setParamEntry(List<Map<String, String>> paramEntry) {
        this.paramEntry.addAll(paramEntry);
    }

    public void setIscSourceNumber(String iscSourceNumber) {
        this.iscSourceNumber = iscSourceNumber;
    }

    public ScMultiCosmicStdParamArgs getStdDelegate() {
        return stdDelegate;
    }

    @Override
    public String toString() {
        // Prints the delegate through its own toString and includes the inherited serviceType, but
        // not the argument and handler class fields.
        return "ScMultiCosmicIscParamArgs{" +
                "iscDataSource='" + iscDataSource + '\'' +
                ", iscLink='" + iscLink + '\'' +
                ", iscLinkNumber='" + iscLinkNumber + '\'' +
                ", iscSourceType='" + iscSourceType + '\'' +
                ", iscSourceId='" + iscSourceId + '\'' +
                ", iscSourceNumber='" + iscSourceNumber + '\'' +
                ", iscSourceFullName='" + iscSourceFullName + '\'' +
                ", iscSourceSimpleName='" + iscSourceSimpleName + '\'' +
                ", proxyUser='" + proxyUser + '\'' +
                ", iscExecuteServiceNumber='" + iscExecuteServiceNumber + '\'' +
                ", customMap=" + customMap +
                ", paramEntry=" + paramEntry +
                ", stdDelegate=" + stdDelegate +
                ", serviceType='" + serviceType + '\'' +
                '}';
    }
}
