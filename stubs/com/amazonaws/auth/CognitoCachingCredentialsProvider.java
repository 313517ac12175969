// Stand-in for the AWS SDK's Amazon Cognito credentials provider. No Cognito sign-in service can
// be reached here, so it only records what it was built with; the S3 stand-in checks no credentials.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

/** Holds the identity pool id and region it was given; it fetches no credentials. */
public class CognitoCachingCredentialsProvider {

    private final Context context;
    private final String identityPoolId;
    private final Regions region;

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        this.context = context;
        this.identityPoolId = identityPoolId;
        this.region = region;
    }
}
