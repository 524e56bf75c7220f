package com.oblanor.android_sdk_web.domain.usecase
