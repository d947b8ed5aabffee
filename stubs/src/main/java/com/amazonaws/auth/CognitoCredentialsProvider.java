// Stand-in for the AWS SDK's Cognito credentials provider: holds the identity pool and its region
// (no Cognito service is reachable, and the stand-in S3 server needs no signature).
package com.amazonaws.auth;

import com.amazonaws.regions.Regions;

public class CognitoCredentialsProvider implements AWSCredentialsProvider {
    private final String identityPoolId;
    private final Regions region;

    CognitoCredentialsProvider(String identityPoolId, Regions region) {
        this.identityPoolId = identityPoolId;
        this.region = region;
    }
}
