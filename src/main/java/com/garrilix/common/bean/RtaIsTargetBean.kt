package com.garrilix.common.bean

/** The answer of an RTA target query (RtaTargetListener). */
class RtaIsTargetBean
