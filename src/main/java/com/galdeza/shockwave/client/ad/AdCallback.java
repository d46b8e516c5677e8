/*
 * Adapts the network ResultCallback to VideoSupportService: both outcomes go to the service's
 * static handleAdResponse, and success passes the parsed response.
 */
package com.galdeza.shockwave.client.ad;

import com.galdeza.shockwave.network.callback.ResultCallback;

/**
 * Hands the ad info to the service; a failed request counts as no ad, which clears the cache.
 */
final class AdCallback implements ResultCallback<AdResponse> {
    private final VideoSupportService service;

    AdCallback(VideoSupportService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(AdResponse data) {
        VideoSupportService.handleAdResponse(service, data);
    }

    @Override
    public void onFailure(AdResponse result) {
        // The failure payload is ignored and null is passed instead.
        VideoSupportService.handleAdResponse(service, null);
    }
}
