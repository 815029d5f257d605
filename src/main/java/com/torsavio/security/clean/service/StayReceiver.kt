/*
 * Receives broadcasts and only logs each intent's action, doing nothing else with them.
 */
package com.torsavio.security.clean.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class StayReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Log.d(TAG, "onReceive, action = ${intent.action}")
    }

    companion object {
        private val TAG = StayReceiver::class.java.simpleName
    }
}
