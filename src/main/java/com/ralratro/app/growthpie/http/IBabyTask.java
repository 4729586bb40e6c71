/*
 * Declares Retrofit POST calls under api/toolFeed, api/development and api/temperature, each
 * returning an RxJava Observable of the parsed response bean. The toolFeed calls are scoped by
 * studentId and schoolType. The development and temperature queries instead take studentId with
 * studentSource and a date string, while their add calls still take schoolType. Query pairs such
 * as indexMeasurement and isShow take identical arguments, so one set of values fetches both the
 * account bean and the List<String> result. Edit and delete calls identify a record by its own id
 * alone: developmentId or temperatureId.
 */
package com.ralratro.app.growthpie.http;

import com.ralratro.app.growthpie.bean.BabyTaskChartCountBean;
import com.ralratro.app.growthpie.bean.BabyTaskCountBean;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.ComplementaryNameBean;
import com.ralratro.app.growthpie.bean.GrowthDevelopmentCountBean;
import com.ralratro.app.growthpie.bean.GrowthDevelopmentCountChartBean;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;
import com.ralratro.app.growthpie.bean.TemperatureAccountBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IBabyTask {

    /********* 喂养 *********/
    //喂养记录列表
    @FormUrlEncoded
    @POST("api/toolFeed/statisticsList")
    Observable<BabyTaskCountBean> getBabyTaskCount(@Field("studentId") int studentId,
                                                   @Field("schoolType") int schoolType, @Field("categoryType") Integer categoryType);

    //新增亲喂记录
    @FormUrlEncoded
    @POST("api/toolFeed/addSuckle")
    Observable<SignInSuccessBean> addSuckle(@Field("type") int type, @Field("studentId") int studentId,
                                            @Field("schoolType") int schoolType, @Field("suckleType") Integer suckleType,
                                            @Field("suckleStartTime") String suckleStartTime, @Field("suckleEndTime") String suckleEndTime,
                                            @Field("suckleDuration") Integer suckleDuration, @Field("feedVolume") Integer feedVolume,
                                            @Field("foodName") String foodName, @Field("images") String images,
                                            @Field("describe") String describe);

    //新增吸奶记录
    @FormUrlEncoded
    @POST("api/toolFeed/addMilk")
    Observable<BaseBean> addExpressingMilk(@Field("studentId") int studentId,
                                           @Field("schoolType") int schoolType, @Field("recordTime") String recordTime,
                                           @Field("leftVolume") int leftVolume, @Field("rightVolume") int rightVolume,
                                           @Field("totalVolume") long totalVolume, @Field("stockVolume") int stockVolume,
                                           @Field("describe") String describe,
                                           @Field("images") String images);

    //新增睡眠
    @FormUrlEncoded
    @POST("api/toolFeed/addSleep")
    Observable<BaseBean> addSleep(@Field("studentId") int studentId,
                                  @Field("schoolType") int schoolType, @Field("sleepStartTime") String sleepStartTime,
                                  @Field("sleepEndTime") String sleepEndTime, @Field("describe") String describe,
                                  @Field("images") String images);

    //添加辅食
    @FormUrlEncoded
    @POST("api/toolFeed/addComplementaryName")
    Observable<BaseBean> addComplementaryName(@Field("foodName") String foodName);

    //获取辅食名称列表
    @POST("api/toolFeed/getComplementaryName")
    Observable<ComplementaryNameBean> getComplementaryName();

    //添加便便
    @FormUrlEncoded
    @POST("api/toolFeed/addFeces")
    Observable<BaseBean> addFeces(@Field("studentId") int studentId,
                                  @Field("schoolType") int schoolType,
                                  @Field("diaperType") Integer diaperType,
                                  @Field("urinateColorType") Integer urinateColorType,
                                  @Field("faecesType") Integer faecesType,
                                  @Field("faecesColorType") Integer faecesColorType,
                                  @Field("images") String images,
                                  @Field("describe") String describe,
                                  @Field("recordTime") String recordTime);

    //图表列表
    @FormUrlEncoded
    @POST("api/toolFeed/statisticsTableList")
    Observable<BabyTaskChartCountBean> getBabyTaskChartCount(@Field("studentId") int studentId,
                                                             @Field("schoolType") int schoolType, @Field("categoryType") int categoryType,
                                                             @Field("childType") Integer childType);

    /********* 成长 -- 体格发育记录 *********/
    //获取体格发育账簿记录
    @FormUrlEncoded
    @POST("api/development/indexMeasurement")
    Observable<GrowthDevelopmentCountBean> getGrowthDevelopmentCount(@Field("date") String date,
                                                                     @Field("studentId") int studentId, @Field("studentSource") int studentSource);

    //获取体格发育账簿出现记录
    @FormUrlEncoded
    @POST("api/development/isShow")
    Observable<BaseBean<List<String>>> getGrowthDevelopmentCountDate(@Field("date") String date,
                                                                     @Field("studentId") int studentId, @Field("studentSource") int studentSource);

    //获取体格发育图表数据
    @FormUrlEncoded
    @POST("api/development/chartMeasurement")
    Observable<GrowthDevelopmentCountChartBean> getGrowthDevelopmentCountChart(@Field("monthType") int monthType,
                                                                               @Field("studentId") int studentId, @Field("studentSource") int studentSource);

    //新增体格发育记录
    @FormUrlEncoded
    @POST("api/development/addRecord")
    Observable<SignInSuccessBean> addGrowthDevelopment(@Field("studentId") int studentId,
                                                       @Field("schoolType") int schoolType, @Field("height") String height,
                                                       @Field("weight") String weight, @Field("headCircumference") String headCircumference,
                                                       @Field("bmi") String bmi, @Field("recordTime") String recordTime,
                                                       @Field("describe") String describe, @Field("images") String images);

    //修改体格发育
    @FormUrlEncoded
    @POST("api/development/editMeasurement")
    Observable<BaseBean> editGrowthDevelopment(@Field("developmentId") int developmentId,
                                               @Field("height") String height,
                                               @Field("weight") String weight, @Field("headCircumference") String headCircumference,
                                               @Field("bmi") String bmi, @Field("recordTime") String recordTime,
                                               @Field("describe") String describe, @Field("images") String images);

    //删除体格发育
    @FormUrlEncoded
    @POST("api/development/delMeasurement")
    Observable<BaseBean> deleteGrowthDevelopment(@Field("developmentId") int developmentId);


    /********* 成长 -- 体温记录 *********/
    //获取体温账簿记录
    @FormUrlEncoded
    @POST("api/temperature/indexMeasurement")
    Observable<TemperatureAccountBean> getTemperatureAccountByDate(@Field("date") String date,
                                                                   @Field("studentId") int studentId, @Field("studentSource") int studentSource);

    //获取体温账簿出现记录
    @FormUrlEncoded
    @POST("api/temperature/isShow")
    Observable<BaseBean<List<String>>> getTemperatureOnWeek(@Field("date") String date,
                                                            @Field("studentId") int studentId, @Field("studentSource") int studentSource);

    //添加体温记录
    @FormUrlEncoded
    @POST("api/temperature/addMeasurement")
    Observable<SignInSuccessBean> addTemperature(@Field("studentId") int studentId,
                                                 @Field("schoolType") int schoolType,
                                                 @Field("recordTime") String recordTime,
                                                 @Field("temperature") double temperature,
                                                 @Field("describe") String describe,
                                                 @Field("images") String images);

    //修改体温记录
    @FormUrlEncoded
    @POST("api/temperature/editMeasurement")
    Observable<BaseBean> editTemperature(@Field("temperatureId") int temperatureId,
                                         @Field("recordTime") String recordTime,
                                         @Field("temperature") double temperature,
                                         @Field("describe") String describe,
                                         @Field("images") String images);

    //删除体温记录
    @FormUrlEncoded
    @POST("api/temperature/delMeasurement")
    Observable<BaseBean> deleteTemperature(@Field("temperatureId") int temperatureId);
}
