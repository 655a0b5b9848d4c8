/*
 * Declares the backend's HTTP API as a Retrofit interface, with each method mapped to one
 * endpoint; Retrofit generates the implementation, which builds the request from the arguments and
 * converts the JSON reply into the declared response type. Calling a method sends nothing: the
 * returned Call has to be run with execute() or enqueue(), and each Call runs only once, so a
 * retry needs clone(). Paths are relative and resolve against the base URL of the Retrofit
 * instance. Most requests send a Gson JsonObject body, a few are multipart uploads, and the last
 * two reach any URL the caller gives.
 */
package app.network

import com.foodsoul.data.dto.address.Address
import com.foodsoul.data.dto.chat.MessageStatusBody
import com.foodsoul.data.ws.response.AboutResponse
import com.foodsoul.data.ws.response.AddressesResponse
import com.foodsoul.data.ws.response.AuthResponse
import com.foodsoul.data.ws.response.AuthorizationResponse
import com.foodsoul.data.ws.response.BranchDataResponse
import com.foodsoul.data.ws.response.CancelOrderResponse
import com.foodsoul.data.ws.response.ClientBonusesResponse
import com.foodsoul.data.ws.response.ClientResponse
import com.foodsoul.data.ws.response.DocumentsResponse
import com.foodsoul.data.ws.response.FavoriteResponse
import com.foodsoul.data.ws.response.FeedBackResponse
import com.foodsoul.data.ws.response.GeocodingProtocolResponse
import com.foodsoul.data.ws.response.GetChatResponse
import com.foodsoul.data.ws.response.GetPromoOfferResponse
import com.foodsoul.data.ws.response.LocationsResponse
import com.foodsoul.data.ws.response.MessageStatusesResponse
import com.foodsoul.data.ws.response.NewCandidateResponse
import com.foodsoul.data.ws.response.NotificationResponse
import com.foodsoul.data.ws.response.OffersIdsResponse
import com.foodsoul.data.ws.response.OrderFeedBackResponse
import com.foodsoul.data.ws.response.OrderHistoryResponse
import com.foodsoul.data.ws.response.OrderLocationResponse
import com.foodsoul.data.ws.response.SendAddressResponse
import com.foodsoul.data.ws.response.SendFeedBackResponse
import com.foodsoul.data.ws.response.SendOrderResponse
import com.foodsoul.data.ws.response.SendStaticResponse
import com.foodsoul.data.ws.response.SendWebOrderResponse
import com.foodsoul.data.ws.response.SettingsResponse
import com.foodsoul.data.ws.response.SuccessResponse
import com.foodsoul.data.ws.response.TimeResponse
import com.foodsoul.data.ws.response.TranslateResponse
import com.foodsoul.data.ws.response.UnregisterAppResponse
import com.foodsoul.data.ws.response.UpdateFavoriteResponse
import com.foodsoul.data.ws.response.VacanciesResponse
import com.foodsoul.data.ws.response.VersionAppResponse

import com.google.gson.JsonObject

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

import retrofit2.Call

import kotlin.jvm.JvmSuppressWildcards

import okhttp3.MultipartBody
import okhttp3.RequestBody

interface ApiService {
    /**
     * The action is fixed in the path's query string, and the defaulted Content-Type argument lets
     * callers pass only the order JSON; passing another value changes the header for that request
     * only.
     */
    @POST("firm/order/?action=new")
    fun sendOrder(@Body order: JsonObject,
                  @Header("Content-Type") header: String = "application/json"): Call<SendOrderResponse>


    /**
     * Unlike checkTransaction, the action comes from the caller and is added as a query parameter,
     * so action = "check" would reach the same endpoint that checkTransaction uses.
     */
    @POST("payment/")
    fun sendWebOrder(@Query("action") action: String, @Body order: JsonObject,
                     @Header("Content-Type") header: String = "application/json"): Call<SendWebOrderResponse>

    @POST("payment/?action=check")
    fun checkTransaction(@Body body: JsonObject,
                         @Header("Content-Type") header: String = "application/json"): Call<SendWebOrderResponse>

    @POST("client/addresses/")
    fun getAddresses(@Body jsonObject: JsonObject): Call<AddressesResponse>

    @POST("firm/chat")
    fun getChat(@Body jsonObject: JsonObject): Call<GetChatResponse>

    @POST("firm/chat/?action=send_message")
    fun sendChatMessage(@Body jsonObject: JsonObject): Call<SuccessResponse>

    @Multipart
    @POST("firm/chat/?action=send_image")
    fun sendChatImage(@Part("name") name: RequestBody, @Part image: MultipartBody.Part): Call<SuccessResponse>

    @POST("firm/chat/?action=message_statuses")
    fun getMessageStatuses(@Body statusIds: MessageStatusBody): Call<MessageStatusesResponse>

    /**
     * Posts to the same path and returns the same type as getHistoryOrders, so only the body the
     * caller builds tells the two apart.
     */
    @POST("client/history_orders/")
    fun getHistoryOrdersList(@Body jsonObject: JsonObject): Call<OrderHistoryResponse>

    @POST("client/history_orders/")
    fun getHistoryOrders(@Body jsonObject: JsonObject): Call<OrderHistoryResponse>

    @POST("application/?action=authorization")
    fun authorization(@Body jsonObject: JsonObject): Call<AuthorizationResponse>

    @POST("client/?action=bonuses")
    fun getClientBonuses(@Body jsonObject: JsonObject): Call<ClientBonusesResponse>

    /**
     * Each text field goes out as its own named form part, and the brackets in phone[format_id]
     * and phone[number] belong to the part names. Retrofit skips a null part, so a null photo
     * leaves the request without a photo part.
     */
    @POST("firm/vacancies/?action=new_candidate")
    @Multipart
    fun sendNewCandidate(@Part("vacancy_id") vacancyId: RequestBody,
                         @Part("name") name:RequestBody,
                         @Part("phone[format_id]") formatId: RequestBody,
                         @Part("phone[number]") number: RequestBody,
                         @Part("email") email: RequestBody,
                         @Part("message") message: RequestBody,
                         @Part("messenger_telegram") messengerTelegram: RequestBody,
                         @Part("messenger_whatsapp") messengerWhatsapp: RequestBody,
                         @Part("messenger_viber") messengerViber: RequestBody,
                         @Part("messenger_facebook") messengerFacebook: RequestBody,
                         @Part("date_of_birth") dateOfBirth: RequestBody,
                         @Part("gender") gender: RequestBody,
                         @Part("education") education: RequestBody,
                         @Part photo: MultipartBody.Part?): Call<NewCandidateResponse>

    @POST("firm/feedback/?action=complaint")
    fun sendComplaint(@Body jsonObject: JsonObject): Call<SuccessResponse>

    @POST("firm/application/?action=settings")
    fun getAppSettings(@Body order: JsonObject): Call<SettingsResponse>

    //history
    @POST("client/history_order/?action=location")
    fun getOrderLocation(@Body jsonObject: JsonObject): Call<OrderLocationResponse>

    @POST("firm/locations/")
    fun getLocations(@Body jsonObject: JsonObject): Call<LocationsResponse>

    @POST("firm/feedback/?action=new")
    fun sendFeedback(@Body jsonObject: JsonObject): Call<SendFeedBackResponse>

    /**
     * Reaches the same endpoint as sendFeedback, but as a multipart form so that an image can
     * travel with the text, status and order id; here the photo is not nullable.
     */
    @Multipart
    @POST("firm/feedback/?action=new")
    fun sendFeedbackWithPhoto(@Part("text")text:RequestBody,
                              @Part("status")status:RequestBody,
                              @Part("order_id")orderId:RequestBody,
                              @Part photo: MultipartBody.Part): Call<SendFeedBackResponse>

    @GET("firm/feedback/?action=orders")
    fun getFeedbackOrders(): Call<OrderFeedBackResponse>

    /**
     * The Content-Type is fixed by annotation here rather than by a defaulted argument, and the
     * action query decides what the server does with the Address body.
     */
    @Headers("Content-Type: application/json")
    @POST("client/address/")
    fun getAddress(@Query("action")action: String,
                   @Body address: Address?): Call<SendAddressResponse>

    @POST("client/address/?action=delete")
    fun deleteAddress(@Body jsonObject: JsonObject): Call<SendAddressResponse>

    @POST("client/favorite_items/?action=update")
    fun updateFavoriteItems(@Body jsonObject: JsonObject,
                            @Header("Content-Type") header: String = "application/json"): Call<UpdateFavoriteResponse>

    @GET("client/favorite_items")
    fun getFavoriteItems(): Call<FavoriteResponse>

    @POST("client/history_order/?action=cancel")
    fun onCancelOrder(@Body jsonObject: JsonObject): Call<CancelOrderResponse>

    @POST("firm/about/")
    fun getAboutArray(@Body jsonObject: JsonObject): Call<AboutResponse>

    @POST("firm/feedback/")
    fun getFeedback(@Body jsonObject: JsonObject): Call<FeedBackResponse>

    @GET("firm/application?action=about")
    fun getDocuments(): Call<DocumentsResponse>

    @POST("firm/branch/")
    fun getBranchData(@Body jsonObject: JsonObject): Call<BranchDataResponse>

    @POST("client/?action=info")
    fun getClientInfo(@Body jsonObject: JsonObject): Call<ClientResponse>

    @POST("client/?action=sign_out")
    fun onExitFromApp(): Call<ClientResponse>

    @POST("client/?action=delete")
    fun onDeleteFromApp(): Call<SuccessResponse>

    @POST("client/?action=download")
    fun clientDownload(@Body order: JsonObject,
                       @Header("Content-Type") header: String = "application/json"): Call<SuccessResponse>

    @POST("application/?action=time_synchronization")
    fun timeSynchronization(@Body jsonObject: JsonObject): Call<TimeResponse>

    @POST("application/?action=translate")
    fun translate(@Body jsonObject: JsonObject): Call<TranslateResponse>

    @GET("firm/application_uuid/?action=unregistration")
    fun unregistrationApp(): Call<UnregisterAppResponse>

    @POST("firm/special_offers/?action=get_promo_code")
    fun getPromoOffer(@Body promoJson: JsonObject,
                      @Header("Content-Type") header: String = "application/json"): Call<GetPromoOfferResponse>

    /**
     * Combines a caller-chosen action query with a JSON body on one path, so a single method
     * covers several special-offer actions that share the OffersIdsResponse shape.
     */
    @POST("firm/special_offers/")
    fun checkSpecialOfferAction(@Query("action") action: String,@Body jsonObject: JsonObject,
                                @Header("Content-Type") header: String = "application/json"): Call<OffersIdsResponse>

    @POST("firm/application/?action=version")
    fun getAppVersion(@Body order: JsonObject): Call<VersionAppResponse>

    @GET("firm/geocoding/?action=protocol")
    fun getGeocodingProtocol(): Call<GeocodingProtocolResponse>

    @POST("firm/notifications/")
    fun getNotifications(@Body jsonObject: JsonObject): Call<NotificationResponse>

    @POST("firm/notification_cart/?action=reminder_init")
    fun registrationReminder(): Call<SuccessResponse>

    @POST("firm/notification_cart/?action=reminder_delete")
    fun deleteNotificationReminder(): Call<SuccessResponse>

    @POST("firm/vacancies")
    fun getVacanciesData(@Body jsonObject: JsonObject): Call<VacanciesResponse>

    @POST("firm/application_uuid/?action=registration")
    fun registerApp(@Body order: JsonObject): Call<SendStaticResponse>

    /**
     * Shares its path and action-query pattern with signIn; the two differ only in the response
     * type the reply is parsed into.
     */
    @POST("client/")
    fun updateClient(@Query("action") action: String,
                     @Body jsonObject: JsonObject,
                     @Header("Content-Type") header: String = "application/json"): Call<ClientResponse>

    @POST("client/")
    fun signIn(@Query("action") action: String,
               @Body jsonObject: JsonObject,
               @Header("Content-Type") header: String = "application/json"): Call<AuthResponse>

    @GET
    @JvmSuppressWildcards
    fun getRequest(@Url url: String,
                   @QueryMap query: MutableMap<String, Any>,
                   @HeaderMap headers: MutableMap<String, String>): Call<Any>

    /**
     * Follows the same URL rule as getRequest. The map is converted into the request body, so with
     * a JSON converter mapOf("id" to 5) is sent as {"id":5}.
     */
    @POST
    @JvmSuppressWildcards
    fun postRequest(@Url url: String,
                    @HeaderMap headers: MutableMap<String, String>,
                    @Body jsonObject: MutableMap<String, Any>): Call<Any>
}
