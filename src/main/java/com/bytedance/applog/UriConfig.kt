package com.bytedance.applog

/**
 * Where the link service's query and attribution endpoints are.
 */
class UriConfig(val alinkQueryUri: String, val alinkAttributionUri: String)
