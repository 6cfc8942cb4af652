/*
 * Checks ServerUrl.normalize: blank input or an ftp URL give null, and each accepted host becomes
 * a base ending in /api/v1/, with query and fragment dropped.
 */
package com.norleto.company

import com.norleto.company.data.ServerUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ServerUrlTest {
    @Test fun normalizesHostsToTheApiBase() {
        assertNull(ServerUrl.normalize("  "))
        assertNull(ServerUrl.normalize("ftp://host.example"))
        assertEquals("https://host.example/api/v1/", ServerUrl.normalize("host.example"))
        assertEquals("http://localhost:8000/api/v1/", ServerUrl.normalize("localhost:8000"))
        assertEquals("http://172.20.0.5/api/v1/", ServerUrl.normalize("172.20.0.5"))
        assertEquals("https://172.40.0.5/api/v1/", ServerUrl.normalize("172.40.0.5"))
        assertEquals("https://host.example/api/v1/", ServerUrl.normalize("https://host.example/api?x=1#top"))
        assertEquals("https://host.example/base/api/v1/", ServerUrl.normalize("https://host.example/base/"))
        assertEquals("https://host.example/api/v1/", ServerUrl.normalize("https://host.example/api/v1/"))
    }
}
