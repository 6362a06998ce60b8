// Stand-in for Aliyun HTTPDNS (not served): resolves host names to IP addresses.
package com.alibaba.sdk.android.httpdns;

import java.util.ArrayList;

public interface HttpDnsService {
    String getIpByHostAsync(String host);

    void setLogEnabled(boolean enabled);

    void setPreResolveHosts(ArrayList<String> hosts);
}
