/*
 * Converts CustomData to and from a JSON object with Moshi, mapping the JSON keys latencyProbe,
 * cdnBWEstimation, bolina, cdnTimeout and diagnosticTool onto its five properties. The constructor
 * builds one delegate adapter per property, and fromJson and toJson hand each field's value to the
 * matching delegate. While reading, a bit mask records which keys appeared. If all five did, the
 * primary constructor is called; otherwise a reflective constructor that takes the mask fills in
 * defaults for the rest. That constructor is looked up once and cached in a volatile field shared
 * across calls.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CustomDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CustomData>() {
  /**
   * Index order here must match the when branches in fromJson: selectName returns 0 for
   * latencyProbe through 4 for diagnosticTool, and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("latencyProbe", "cdnBWEstimation",
      "bolina", "cdnTimeout", "diagnosticTool")

  private val latencyProbeSettingsAdapter: JsonAdapter<LatencyProbeSettings> =
      moshi.adapter(LatencyProbeSettings::class.java, emptySet(), "latencyProbeSettings")

  private val cdnBandwidthEstimationSettingsAdapter:
      JsonAdapter<CdnBandwidthEstimationSettings> =
      moshi.adapter(CdnBandwidthEstimationSettings::class.java, emptySet(),
      "cdnBandwidthEstimationSettings")

  private val bolinaSettingsAdapter: JsonAdapter<BolinaSettings> =
      moshi.adapter(BolinaSettings::class.java, emptySet(), "bolinaSettings")

  private val cdnTimeoutSettingsAdapter: JsonAdapter<CdnTimeoutSettings> =
      moshi.adapter(CdnTimeoutSettings::class.java, emptySet(), "cdnTimeoutSettings")

  /**
   * Only this delegate's result may be null; the other four delegates' results are rejected with
   * unexpectedNull when the JSON value is null.
   */
  private val nullableDiagnosticConfigSettingsAdapter: JsonAdapter<DiagnosticConfigSettings?> =
      moshi.adapter(DiagnosticConfigSettings::class.java, emptySet(), "diagnosticConfigSettings")

  /**
   * Volatile so that a constructor cached by one thread is visible to others; threads that race
   * before it is set each perform the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<CustomData>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("CustomData").append(')') }

  override fun fromJson(reader: JsonReader): CustomData {
    var latencyProbeSettings: LatencyProbeSettings? = null
    var cdnBandwidthEstimationSettings: CdnBandwidthEstimationSettings? = null
    var bolinaSettings: BolinaSettings? = null
    var cdnTimeoutSettings: CdnTimeoutSettings? = null
    var diagnosticConfigSettings: DiagnosticConfigSettings? = null
    // Each cleared bit marks a property that was present in the JSON
    var mask0 = -1
    reader.beginObject()
    // A repeated key overwrites the earlier value, and its mask bit is simply cleared again.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          latencyProbeSettings =
              latencyProbeSettingsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                  "latencyProbeSettings", "latencyProbe", reader)
          // Clears bit 0: -1 has every bit set, and the AND with 0xfffffffe keeps all but the
          // lowest; branches 1 to 4 clear bits 1 to 4 the same way.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          cdnBandwidthEstimationSettings =
              cdnBandwidthEstimationSettingsAdapter.fromJson(reader) ?: throw
                  Util.unexpectedNull("cdnBandwidthEstimationSettings", "cdnBWEstimation",
                  reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          bolinaSettings =
              bolinaSettingsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bolinaSettings",
                  "bolina", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          cdnTimeoutSettings =
              cdnTimeoutSettingsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                  "cdnTimeoutSettings", "cdnTimeout", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // A JSON null is kept here and the bit is still cleared, so an explicit null counts as
          // present rather than defaulted.
          diagnosticConfigSettings = nullableDiagnosticConfigSettingsAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown keys are skipped together with their values, so extra fields don't fail the
          // read.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // 0xffffffe0 is -1 with its five low bits cleared, so this holds only when every key appeared;
    // for example, a missing bolina leaves bit 2 set and mask0 equals 0xffffffe4.
    if (mask0 == 0xffffffe0.toInt()) {
      // All properties were present, so the primary constructor can be used directly
      return CustomData(
          latencyProbeSettings = latencyProbeSettings as LatencyProbeSettings,
          cdnBandwidthEstimationSettings =
              cdnBandwidthEstimationSettings as CdnBandwidthEstimationSettings,
          bolinaSettings = bolinaSettings as BolinaSettings,
          cdnTimeoutSettings = cdnTimeoutSettings as CdnTimeoutSettings,
          diagnosticConfigSettings = diagnosticConfigSettings,
      )
    } else {
      // Missing properties fall back to their defaults via the synthetic constructor
      val localConstructor: Constructor<CustomData> = this.constructorRef
          ?: CustomData::class.java.getDeclaredConstructor(LatencyProbeSettings::class.java,
              CdnBandwidthEstimationSettings::class.java, BolinaSettings::class.java,
              CdnTimeoutSettings::class.java, DiagnosticConfigSettings::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // The trailing mask tells the constructor which arguments to replace with defaults, and the
      // final null fills the marker parameter.
      return localConstructor.newInstance(
          latencyProbeSettings,
          cdnBandwidthEstimationSettings,
          bolinaSettings,
          cdnTimeoutSettings,
          diagnosticConfigSettings,
          mask0,
          null
      )
    }
  }

  /**
   * Writes all five keys in a fixed order, passing even a null diagnosticConfigSettings to its
   * delegate; a null CustomData itself is refused.
   */
  override fun toJson(writer: JsonWriter, value_: CustomData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("latencyProbe")
    latencyProbeSettingsAdapter.toJson(writer, value_.latencyProbeSettings)
    writer.name("cdnBWEstimation")
    cdnBandwidthEstimationSettingsAdapter.toJson(writer,
        value_.cdnBandwidthEstimationSettings)
    writer.name("bolina")
    bolinaSettingsAdapter.toJson(writer, value_.bolinaSettings)
    writer.name("cdnTimeout")
    cdnTimeoutSettingsAdapter.toJson(writer, value_.cdnTimeoutSettings)
    writer.name("diagnosticTool")
    nullableDiagnosticConfigSettingsAdapter.toJson(writer, value_.diagnosticConfigSettings)
    writer.endObject()
  }
}
