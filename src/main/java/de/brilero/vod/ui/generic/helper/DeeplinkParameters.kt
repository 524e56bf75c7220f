package de.brilero.vod.ui.generic.helper
