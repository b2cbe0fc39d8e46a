/*
 * Holds the arguments for one repository call. requestOptions is sent with the Retrofit request
 * and filters local list reads, repositoryOptions drives endpoint building and single local
 * lookups, and the multipart fields serve createMultipart. Any map a constructor does not receive
 * stays an empty HashMap, and file stays null unless the multipart constructor sets it.
 */
package com.solrovex.core.repository;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RepositoryParams {
    public Map<String, String> requestOptions = new HashMap<>();
    public Map<String, Object> repositoryOptions = new HashMap<>();

    public Map<String, RequestBody> requestOptionsMultipart = new HashMap<>();
    public MultipartBody.Part file;

    public RepositoryParams() {
    }

    public RepositoryParams(Map<String, String> requestOptions) {
        // The caller's map is kept by reference, so later changes to it show up here, and passing
        // null leaves the field null.
        this.requestOptions = requestOptions;
    }

    public RepositoryParams(Map<String, String> requestOptions, Map<String, Object> repositoryOptions) {
        this.requestOptions = requestOptions;
        this.repositoryOptions = repositoryOptions;
    }

    public RepositoryParams(Map<String, String> requestOptions, Map<String, RequestBody> requestOptionsMultipart,
                             MultipartBody.Part file) {
        this.requestOptions = requestOptions;
        this.requestOptionsMultipart = requestOptionsMultipart;
        this.file = file;
    }
}
