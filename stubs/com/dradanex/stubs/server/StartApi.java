/*
 * Server stand-in (see MallServer): the endpoints the app's start-up calls.
 */
package com.dradanex.stubs.server;

class StartApi {
    StartApi(MallServer server) {
    }
}
