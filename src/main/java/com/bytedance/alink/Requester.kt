package com.bytedance.alink

/**
 * Sends a task's requests.
 */
interface Requester
