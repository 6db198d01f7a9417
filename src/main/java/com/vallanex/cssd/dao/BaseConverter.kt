package com.vallanex.cssd.dao

/** Named by AppDataBase's @TypeConverters; the DAO impls build the column converters they use themselves. */
class BaseConverter
