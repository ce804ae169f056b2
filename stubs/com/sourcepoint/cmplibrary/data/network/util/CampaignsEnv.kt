// Stand-in for SourcePoint's cmplibrary (not served): the campaigns environment of a property.
package com.sourcepoint.cmplibrary.data.network.util

enum class CampaignsEnv { STAGE, PUBLIC }
