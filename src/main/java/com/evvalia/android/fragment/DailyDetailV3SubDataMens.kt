/*
 * Gives lazy, cached access to one date's period, pregnancy, diet and main rows through a manager
 * that stays closed between calls. Construction reads the last period day once and then closes the
 * manager. Each select method reopens the manager if needed and queries only while its cached
 * field is still null. It then closes the manager again and returns the field. A null result is
 * not remembered, so later calls query again, while a non-null result is returned without a new
 * query for the life of the object.
 */
package com.evvalia.android.fragment

import android.content.Context

import com.evvalia.android.db.DBMainRowObject
import com.evvalia.android.db.DBMensManager
import com.evvalia.android.db.DBMensReadyRowObject
import com.evvalia.android.db.DBMensRowObject
import com.evvalia.android.objects.DateObject

/**
 * 생리관련 작업 UI X
 */
class DailyDetailV3SubDataMens(val context: Context, val currentDateObject : DateObject, val position : Int) {

    val dbMensManager = DBMensManager(context)
    /**
     * Captured once at construction and passed to the baby, diet and main-row queries; the other
     * queries call getDateFormat again.
     */
    val todayDate = currentDateObject.getDateFormat()
    var lastDay : String? = null

    var mensTerm : DBMensRowObject? = null // 오늘의 생리 주기 rows
    var mensReadyTerm : DBMensReadyRowObject? = null // 오늘의 생리예정 rows
    var babyTerm : DBMensRowObject? = null // 오늘의 임신관련 rows
    var babyReadyTerm : DBMensReadyRowObject? = null // 오늘의 임신예정 rows
    var dietTerm : DBMensRowObject? = null //오늘의 다이어트 정보 rows
    var mensFirstOne : DBMensRowObject? = null // 이번달 생리 시작중 가장 첫날찌의 rows
    var mensReadyFirstOne : DBMensReadyRowObject? = null // 이번달 생리예정 시작중 가장 첫날찌의 rows
    var mainRow : DBMainRowObject? = null

    /**
     * The manager is left closed after this, so every method below must open it before querying.
     */
    init {
        lastDay = dbMensManager.getLastMensDay()
        dbMensManager.close()
    }

    /**
     * get 매서드 작업
     */
    fun getLastMensDay() : String? {
        // The manager is opened and closed even when lastDay is already set and no query follows.
        if(!dbMensManager.isOpen()){
            dbMensManager.open()
        }

        lastDay?.let {
            lastDay
        } ?:run {
            lastDay = dbMensManager.getLastMensDay()
        }

        dbMensManager.close()
        return lastDay
    }

    fun selectMensRow() : DBMensRowObject?{
        if(!dbMensManager.isOpen()){
            dbMensManager.open()
        }

        // The let block only yields the cached value; the run branch queries and assigns the
        // field, and the method returns the field either way.
        mensTerm?.let{
            it
        } ?:run{
             mensTerm = dbMensManager.selectMensRow(currentDateObject.getDateFormat(),true)
        }
        dbMensManager.close()

        return mensTerm
    }

    fun selectMensReadyRow() : DBMensReadyRowObject?{
        if(!dbMensManager.isOpen()){
            dbMensManager.open()
        }

        mensReadyTerm?.let {
            it
        } ?: run{
            mensReadyTerm = dbMensManager.selectMensReadyRow(currentDateObject.getDateFormat())
        }
        dbMensManager.close()
        return mensReadyTerm
    }


    fun selectMensBabyRow() : DBMensRowObject?{
        if(!dbMensManager.isOpen()){
            dbMensManager.open()
        }
        babyTerm?.let {
            it
        } ?: run{
            babyTerm = dbMensManager.selectMensBabyRow(todayDate)
        }
        // Because each call closes the manager before returning, the object holds no open
        // connection between method calls.
        dbMensManager.close()
        return babyTerm
    }

    fun selectMensReadyBabyTerm() : DBMensReadyRowObject?{
        if(!dbMensManager.isOpen()){
            dbMensManager.open()
        }
        babyReadyTerm?.let {
            it
        }?: run{
            babyReadyTerm = dbMensManager.selectMensReadyBabyTerm(todayDate)
        }
        dbMensManager.close()
        return babyReadyTerm
    }

    fun selectDietTerm() : DBMensRowObject?{
        if(!dbMensManager.isOpen()){
            dbMensManager.open()
        }
        dietTerm?.let{
            it
        } ?: run{
            dietTerm = dbMensManager.selectDietTerm(todayDate)
        }
        dbMensManager.close()
        return dietTerm
    }

    fun selectMensFirstOne() : DBMensRowObject?{
        if(!dbMensManager.isOpen()){
            dbMensManager.open()
        }
        mensFirstOne?.let {
            it
        } ?: run{
            mensFirstOne = dbMensManager.selectMensFirstOne(currentDateObject.getDateFormat())
        }
        dbMensManager.close()
        return mensFirstOne
    }

    fun selectMensReadyFirstOne() : DBMensReadyRowObject?{
        if(!dbMensManager.isOpen()){
            dbMensManager.open()
        }
        mensReadyFirstOne?.let {
            it
        } ?: run{
            mensReadyFirstOne = dbMensManager.selectMensReadyFirstOne(currentDateObject.getDateFormat())
        }
        dbMensManager.close()
        return mensReadyFirstOne
    }

    /**
     * Same cache pattern, but the result is a main-table row rather than a period row, looked up
     * by the date captured at construction.
     */
    fun selectMensRowNew() : DBMainRowObject?{
        if(!dbMensManager.isOpen()){
            dbMensManager.open()
        }
        mainRow?.let {
            it
        } ?: run{
           mainRow = dbMensManager.selectMensRowNew(todayDate)
        }
        dbMensManager.close()
        return mainRow
    }
}
