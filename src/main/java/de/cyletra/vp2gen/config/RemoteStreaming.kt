/*
 * Holds streaming settings that Gson fills from a remote JSON object. The keys "trackSelection",
 * "sdOnlyManufacturers" and "sdOnlyDevices" map to a nested RemoteFpsTrackSelectionParameters
 * object and two plain string lists. Each value falls back to the built-in default whenever that
 * key is absent from the JSON. The class only carries data: nothing in this file compares these
 * strings with a device's manufacturer or model, so how they are matched is decided wherever the
 * lists are read.
 */
package de.cyletra.vp2gen.config

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin on the JVM also generates a no-argument
 * constructor. Gson can use it, which lets a missing key keep its default here. A key that is
 * present replaces the whole default: a remote "sdOnlyDevices" array of two entries leaves exactly
 * those two, with nothing merged from the list below. Each default expression runs again on every
 * construction, so each instance gets its own ArrayList. The lists keep exact spellings, mixed
 * case and slashes such as "SM-A035F/DS". Repeats such as "SM-A146P" and "MNA-AL00" stay in,
 * because a List does not drop duplicates.
 */
data class RemoteStreaming(
    @SerializedName("trackSelection")
    val fpsTrackSelection: RemoteFpsTrackSelectionParameters = RemoteFpsTrackSelectionParameters(),
    @SerializedName("sdOnlyManufacturers")
    val sdOnlyManufacturers: List<String> = arrayListOf(
            "Ulefone",
            "OSCAL",
            "EL",
            "Winnovo",
            "OUKITEL",
            "UMIDIGI",
            "incar",
            "TECNO",
            "ZTE",
            "DUODUOGO",
            "Unihertz",
            "okayseamedia",
            "Alldocube",
            "HIGRACE",
            "Droidlogic",
            "Amlogic",
            "ADT-3",
            "archos",
            "Neffos",
            "Teclast",
            "Alcatel",
            "rockchip",
            "X20LE",
            "HAFURY",
            "denver",
            "Veidoo"
    ),
    @SerializedName("sdOnlyDevices")
    val sdOnlyDevices: List<String> = arrayListOf(
        // AMAZON
        "AFTB",
        "AFTM",

        // SAMSUNG

            "SM-A035F",
            "SM-A035F/DS",
            "SM-A035M",
            "SM-A035G",
            "SM-A037F",
            "SM-A037F/DS",
            "SM-A037M",
            "SM-A037G",
            "SM-A037U",
            "SM-S134DL",
            "SM-A037W",
            "SM-A037U1",

            "SM-T535",
            "SM-T530NN",
            "SM-T531",
            "SAMSUNG-SM-T537A",
            "SM-T537R4",
            "SM-T537V",
            "SM-T536",
            "SM-T533",
            "SM-T530",
            "SM-T530X",
            "SM-T530NU",
            "403SC",

            "SM-T231",
            "SM-T232",
            "SM-T235",
            "SM-T235Y",
            "SM-T237P",
            "SM-T237V",
            "SM-T239",
            "SM-T2397",
            "SM-T239M",
            "SM-T239C",

            "SM-T230",
            "SM-T230X",
            "SM-T230NW",
            "SM-T230NY",
            "SM-T230NZ",
            "SM-T230NT",
            "SM-T230NU",

            "SM-A750F",
            "SM-A750FN",
            "SM-A750G",
            "SM-A750GN",
            "SM-A750C",
            "SM-A750X",
            "SM-A750N",

            "SM-A032F",
            "SM-A032F/DS",
            "SM-A032M",

            "SM-A920F",
            "SM-A9200",
            "SM-A920N",
            "SM-A920X",
            "SM-A9100",
            "SM-A910F",
            "SM-A908B",
            "SM-A908N",
            "SM-A9080",

            "SM-A105F",
            "SM-A105G",
            "SM-A105M",
            "SM-A105FN",

            "SM-A145F",
            "SM-A145F/DSN",
            "SM-A145M",
            "SM-A145MB",
            "SM-A145M/DS",
            "SM-A145P",
            "SM-A145R",
            "SM-A146B",
            "SM-A146B/DS",
            "SM-A146P",
            "SM-A146P/DS",
            "SM-A146U",
            "SM-A146U1",
            "SM-A146U1/DS",
            "SM-A146W",
            "SM-A146P",
            "SM-A146P/N",
            "SM-A146P/DSN",
            "SM-S146VL",
            "SM-A146M",

            "SM-A315F",
            "SM-A315F/DS",
            "SM-A315G/DS",
            "SM-A315G",
            "SM-A315N",

            "SM-A525F",
            "SM-A525F/DS",
            "SM-A525M",
            "SM-A525M/DS",

            // OPPO
            "CPH2099",

            "SM-A736B",
            "SM-A736B/DS",

            // FOLDABLES
            "SM-F721B",
            "SM-F721B/DS",
            "SM-F721N",
            "SM-F721U",
            "SM-F721U1",
            "SM-F721W",
            "SM-F7210",

        //HUAWEI

            "VTR-L09",
            "VTR-L29",
            "VTR-AL00",
            "VTR-TL00",

            "EML-L09",
            "EML-L09C",
            "EML-L29",
            "EML-L29C",
            "EML-AL00",
            "EML-TL00",

            "ELE-L09",
            "ELE-L29",
            "ELE-L04",

            "ANA-AN00",
            "ANA-TN00",
            "ANA-NX9",
            "ANA-LX4",
            "ABR-AL00",
            "ABR-LX9",
            "ABR-AL60",

            "LNA-AL00",
            "LNA-LX9",

            "MNA-AL00",

            "WAS-LX3",
            "WAS-L03T",
            "WAS-AL00",
            "WAS-TL10",
            "WAS-LX1",
            "WAS-LX1A",
            "HWV32",

            "ANE-TL00",
            "ANE-LX1",
            "ANE-LX2",
            "ANE-LX2J",
            "ANE-AL00",
            "ANE-LX3",

            "MAR-LX1A",
            "MAR-LX1B",
            "MAR-LX1M",
            "MAR-LX2",
            "MAR-LX2J",
            "MAR-LX3A",
            "MAR-LX3Bm",
            "MAR-LX3Am",
            "Marie-L21A",
            "Marie-L01A",
            "Marie-L21MEA",
            "Marie-L22A",
            "Marie-L21BX",
            "MAR-LX2B",
            "HWV33",

            "JNY-L21A",
            "JNY-L01A",
            "JNY-L21B",
            "JNY-L22A",
            "JNY-L02A",
            "JNY-L22B",
            "JNY-LX1",

            "VKY-L29",
            "VKY-L09",
            "VKY-AL00",

            "CLT-L29C",
            "CLT-L29",
            "CLT-L09C",
            "CLT-L09",
            "CLT-AL00",
            "CLT-AL01",
            "CLT-TL01",
            "CLT-AL00L",
            "CLT-L04",
            "HW-01K",
            "CLT-L0J",

            "VOG-L29",
            "VOG-L09",
            "VOG-AL00",
            "VOG-TL00",
            "VOG-L04",
            "VOG-AL10",
            "HW-02L",

            "ELS-NX9",
            "ELS-N04",
            "ELS-AN00",
            "ELS-TN00",

            "JAD-AL50",
            "JAD-LX9",

            "JAD-AL00",

            "MNA-AL00",
            "MNA-LX9",

            "BAL-AL00",
            "BAL-L49",

        //NOKIA

        "TA-1032",
            "TA-1020",
            "TA-1028",
            "TA-1038",
            "TA-1156",
            "TA-1159",
            "TA-1164",

        "TA-1053",
            "TA-1024",
            "TA-1044",

        "TA-1027",
            "Nokia C22",

        "TA-1021",
            "PEQM00",

        "CPH2251",

        //MOTOROLA
        "XT176",
        "XT1773",
        "XT1770",
        "XT1920DL",
        "XT1920-DL",
        "moto e5",
        "moto e5 go",
        "moto e5 play",
        "Moto E",
        "Moto G4 Plus",

        "WIKUFEEPRISILST",

        "TB-7304I",
        "TB-7304X",
        "TB-7304F",
        "X96Q",
        "8068_EEA",

        "T775H",

        "T433D",

        "HOTREALS",

        // Vodafone Smart
        "W-V800-CA",
        "W-V800-DU",
        "W-V800-EEA",
        "W-V800-OPE",
        "W-V800-TIM",

        "W-V800-TVM",

        "W-V730-EEA",
        "W-V730-ID",
        "W-V730-OPE",
        "W-V730-TVM",

        "9010X",

        "SKR-H0",

        "moto g20",
        "moto g(20)",

        "NOTE 30",
        "X19",
        "CUBOT MAX",

        "I3113",
        "I4113",
        "I4193",
        "I3123",

        "MI CC 9",
        "Redmi 8",
        "MiTV-AYFR0",
        "FP2",

        "BV9800",
        "BV9800Pro",

        // HTC
        "HTC One_M8",
        "HTC One_M8 Eye",
        "HTC 0P6B9",
        "HTC M8w",
        "HTC_0P6B",
        "HTC_0P6B6",
        "HTC_M8x",
        "HTC One_M8 dual sim",
        "HTC M8d",
        "HTC6525LVW",
        "HTC M8e",
        "HTC 0P6B900",
        "2Q74100",
        "HTC Desire 19+",
        "HTC Desire 19s",
        "Z_766A_EEA",
        "P023",
        "P021",
        "P01T_1",
        "P00C",
        "P028",

        // Gigaset
        "P00L",
        "GS100",
        "GS110",
        "GS160",
        "Gigaset GS160",
        "GS170",
        "Gigaset GS170",
        "GS180",
        "GS185",
        "GS190",
        "GS195",

        "TYD-108H",
        "Tab-8",
        "US717U_TC",
        "Z-F1010",
        "TP20M",
        "pop",
        "T5_EEA",

        "8227L_demo",

        "XS16",

        "I11_Plus_EEA",

        "LIFETAB_E731X",
        "BOSCH_E10316",
        "LIFETAB_E10316",
        "LIFETAB_E10320",
        "MICROSTAR_E10319",
        "E1041X",
        "LIFETAB E1042X",
        "LIFETAB E1043X",
        "LIFETAB E1052X",
        "LIFETAB E1053X",
        "E1060X",
        "LIFETAB E1070X",
        "LIFETAB E1071X",
        "LIFETAB E1081X",
        "LIFETAB_E723X",
        "LIFETAB_E7313",
        "LIFETAB_E7316",
        "LIFETAB_S7316",
        "LIFETAB_E732X",
        "LIFETAB_E733X",
        "LIFETAB_P1034X",
        "LIFETAB_P1075X",
        "LIFETAB_P733X",
        "LIFETAB_P831X",
        "LIFETAB_P831X.2",
        "LIFETAB_P891X",
        "LIFETAB_P970X",
        "S1032X",
        "LIFETAB_S1033X",
        "LIFETAB_S1034X",
        "LIFETAB_S785X",
        "LIFETAB_S786X",
        "LIFETAB_S831X",
        "LIFETAB_S1036X",

        "LIFETAB_P9514",

        "Hi8SE",
        "MID_1085_EEA",

        "LM-X120"
    )
)
