/*
 * Entry activity whose only job is to show the BgCompanyApp composable as its content.
 */
package com.norleto.company

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { BgCompanyApp() }
    }
}
