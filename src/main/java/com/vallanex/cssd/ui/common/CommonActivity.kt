package com.vallanex.cssd.ui.common

import wang.mycroft.lib.base.BaseActivity

/**
 * The base of the app's screens: BaseActivity's hooks and loading dialog.
 */
abstract class CommonActivity : BaseActivity()
