package de.brilero.de.data3ready.generic.model
