// Stand-in for the Aliyun RTC SDK (not served): a type its notices carry.
package org.webrtc.alirtcInterface;

public class AliStatusInfo {
}
