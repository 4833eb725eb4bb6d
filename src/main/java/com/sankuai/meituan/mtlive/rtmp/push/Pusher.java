package com.sankuai.meituan.mtlive.rtmp.push;

/**
 * A live stream pusher, which shows its camera preview in a pusher view.
 */
public interface Pusher {
}
