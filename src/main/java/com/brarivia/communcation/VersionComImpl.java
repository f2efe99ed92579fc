/*
 * Asks the server for version update information and parses the reply into a VersionInfo,
 * returning null instead of throwing when the server reports a failure or the data cannot be
 * parsed.
 */
package com.brarivia.communcation;

import com.brarivia.exception.CsqException;
import com.brarivia.model.version.VersionInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 版本更新
 *
 */
public class VersionComImpl extends BaseComImpl implements
        JsonConverter<VersionInfo>, com.brarivia.model.version.VersionApi {

    public VersionInfo parseVersionInfo(String json) {
    	VersionInfo vi=null;
        try
        {
        	vi = gson.fromJson(json, VersionInfo.class);
        }
        catch(Exception e)
        {
        	// Any Gson failure on malformed data yields null rather than an exception.
        	vi=null;
        }
        return vi;
    }

    @Override
    public VersionInfo convert(String json) {
        return this.parseVersionInfo(json);
    }

    @Override
    public VersionInfo getVersionInfoFromServer(String appVersion) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("A", "Owner_Version"));
        // The version string is sent as P unchanged, not wrapped in a JSON object like the other
        // actions.
        params.add(new BasicNameValuePair("P", appVersion));
        String str;
        VersionInfo vi = null;

        try
        {
            str = helper.request("http://owner.api.example/app/index/", params);
            // A CsqException from a failed status or unparsable reply is swallowed, leaving vi
            // null.
            str = unwrapData(str);
            vi = parseVersionInfo(str);
        }
        catch(CsqException e)
        {

        }

        return vi;
    }

}
