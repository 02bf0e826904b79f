package com.dralania.model

/** A row of a politics item's detail. */
interface IPoliticsDetail

/** The heading over the item's progress. */
class PoliticsProgressHeader : IPoliticsDetail

/** The heading over the officials' replies. */
class PoliticsReplyHeader : IPoliticsDetail

/** The publisher's rating of how the item was handled. */
class PoliticsAppRaise(val score: Int) : IPoliticsDetail
